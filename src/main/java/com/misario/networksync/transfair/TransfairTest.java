/*
 * Builds connection-test results for transfer configurations. One overload checks an already
 * formed pair, recording whether the source and the target each have a WebiCal with an assigned
 * calendar. The other starts from a single WebiCal, looks up its partner in the database by the
 * prefix-stripped URL, and records only whether that partner has an assigned calendar. Both report
 * their findings as GeneralTestResult steps.
 */
package com.misario.networksync.transfair;

import com.base.Optional;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.lantelin.ListHelper;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.util.List;

public class TransfairTest {
    public static IReadableTestResult testConfiguration(final TransfairWebiCalPair transfairWebiCalPair){
        boolean webiCalExists = false;
        boolean targetDefined = false;

        // A null pair leaves both flags false, so both steps are reported as failed rather than
        // throwing.
        if(transfairWebiCalPair != null){
            DBWebiCalEntry source = transfairWebiCalPair.getSource();
            DBWebiCalEntry target = transfairWebiCalPair.getTarget();

            webiCalExists = source != null
                            && source.getHasWebiCal()
                            && source.getWebiCal().get_hasAssignedCalendar();

            // Same three conditions as for the source; the short-circuit order avoids calling
            // getWebiCal on an entry reported as having none.
            targetDefined = target != null
                            && target.getHasWebiCal()
                            && target.getWebiCal().get_hasAssignedCalendar();
        }

        GeneralTestResult transfairResult = new GeneralTestResult();
        // Source readiness maps to FindSourceCalendarToReadDataFrom and target readiness to
        // FindPlaceToStoreData.
        transfairResult.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindSourceCalendarToReadDataFrom, webiCalExists));
        transfairResult.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindPlaceToStoreData, targetDefined));

        return transfairResult;
    }

    public static GeneralTestResult testConfiguration(final WebiCal webiCal){
        boolean partnerExists = false;

        if(webiCal != null){
            Optional<String> webiCalWithoutPrefixResult = InMemoryDirection.getUrlWithoutPrefix(webiCal);

            if(webiCalWithoutPrefixResult.isPresent()){
                String webiCalWithoutPrefix = webiCalWithoutPrefixResult.get();

                AppWebiCalDatabaseAccessLegacy webiCalDatabaseAccess = new AppWebiCalDatabaseAccessLegacy();
                List<DBWebiCalEntry> foundWebiCals = webiCalDatabaseAccess.getWebicalsWithsUrlContains(webiCalWithoutPrefix);

                // The lookup matches by substring, so only exactly two hits, the given WebiCal and
                // one partner, count as a transfer; one hit or three leave partnerExists false.
                if(ListHelper.HasValues(foundWebiCals) && foundWebiCals.size() == 2){
                    for(DBWebiCalEntry entry : foundWebiCals){
                        WebiCal otherWebiCal = entry.getWebiCal();
                        // The first entry not equal to the given WebiCal is taken as the partner;
                        // if both equal it, the result stays false.
                        if(!webiCal.equals(otherWebiCal)){
                            partnerExists = otherWebiCal.get_hasAssignedCalendar();
                            break;
                        }
                    }
                }
            }
        }

        GeneralTestResult transfairResult = new GeneralTestResult();
        // The partner's calendar is reported under the source step only; no target step is added
        // here.
        transfairResult.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindSourceCalendarToReadDataFrom, partnerExists));

        return transfairResult;
    }
}
