/*
 * Tags a transfer calendar URL as the export or the import side by a fixed prefix that is matched
 * case-insensitively, and maps each side to the other. getTypeByPrefix and getUrlWithoutPrefix
 * inspect a stored WebiCal URL, and attachPrefix builds one. The URL with its prefix stripped
 * serves as the storage key in TransferInMemoryStorage.
 */
package com.misario.networksync.transfair;

import com.base.Optional;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.valretor.StringUtilsNew;

public enum InMemoryDirection {
    Export("TRSOURCE:"), Import("TRTARGET:");

    /**
     * Export maps to Import, and every other value falls back to Export; with only two constants,
     * this means Import maps to Export.
     */
    public static InMemoryDirection getOther(InMemoryDirection directionToExcluded){
        InMemoryDirection otherDirection = Export;
        switch(directionToExcluded){
            case Export:
                otherDirection = Import;
                break;
        }
        return otherDirection;
    }

    public static Optional<InMemoryDirection> getTypeByPrefix(final DBWebiCalEntry transfairWebicalEntry){
        // A null entry, an entry without a WebiCal, or an empty URL yields empty without checking
        // any prefix.
        if(transfairWebicalEntry == null || !transfairWebicalEntry.getHasWebiCal() || StringUtilsNew.IsNullOrEmpty(transfairWebicalEntry.getWebiCal().getURL()))
            return Optional.empty();

        String calendarUrl = transfairWebicalEntry.getWebiCal().getURL();

        // The two prefixes differ, so at most one direction can match.
        for(InMemoryDirection direction : InMemoryDirection.values()){
            if(StringUtilsNew.StartWithIgnoreCase(calendarUrl, direction.getUrlPrefix())){
                return Optional.of(direction);
            }
        }

        return Optional.empty();
    }

    public static Optional<String> getUrlWithoutPrefix(final DBWebiCalEntry transfairWebicalEntry){
        if(transfairWebicalEntry == null)
            return Optional.empty();

        return getUrlWithoutPrefix(transfairWebicalEntry.getWebiCal());
    }

    public static Optional<String> getUrlWithoutPrefix(final WebiCal transfairWebicalEntry){
        if(transfairWebicalEntry == null || StringUtilsNew.IsNullOrEmpty(transfairWebicalEntry.getURL()))
            return Optional.empty();

        String calendarUrl = transfairWebicalEntry.getURL();

        for(InMemoryDirection direction : InMemoryDirection.values()){
            String prefixToCheck = direction.getUrlPrefix();
            if(StringUtilsNew.StartWithIgnoreCase(calendarUrl, prefixToCheck)){
                calendarUrl = StringUtilsNew.removeFromStart(calendarUrl, prefixToCheck);
                break;
            }
        }

        // A URL with neither prefix is returned unchanged rather than as empty.
        return Optional.of(calendarUrl);
    }

    private final String urlPrefix;
    InMemoryDirection(String _urlPrefix){
        urlPrefix = _urlPrefix;
    }
    /**
     * A null or empty url yields empty; otherwise the prefix is prepended, e.g. Import with "abc"
     * gives "TRTARGET:abc".
     */
    public Optional<String> attachPrefix(final String url){
        Optional<String> result = Optional.empty();
        if(StringUtilsNew.IsNotNullOrEmpty(url))
            result = Optional.of(urlPrefix + url);

        return result;
    }
    public InMemoryDirection getOther(){
        return InMemoryDirection.getOther(this);
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

}
