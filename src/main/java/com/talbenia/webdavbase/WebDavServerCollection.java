/*
 * Holds one server collection's url, display name, optional color and read-only flag. Getters
 * substitute fallbacks for empty values, and equality and hashing both go through the url getter,
 * so two objects count as the same collection when their reported urls match.
 */
package com.talbenia.webdavbase;

import com.valretor.StringUtilsNew;

public class WebDavServerCollection {

    private void setCollectionUrl(String value) {
        collectionUrl = value;
    }

    /**
     * A null or empty url yields a fixed placeholder text, never null, while the raw field stays
     * unchanged for IsValid.
     */
    public String getCollectionUrl(){
        if (!StringUtilsNew.IsNullOrEmpty(collectionUrl))
            return collectionUrl;
        return "No url reported by the server";
    }

    private String collectionUrl;

    private void setCollectionName(String value){
        collectionName = value;
    }

    /**
     This value can be overwritten by overrideCollectionName(String)
     */
    public String getCollectionName(){
        // An empty name falls back to the url getter, so a collection without a display name shows
        // its url or the placeholder.
        if (!StringUtilsNew.IsNullOrEmpty(collectionName))
            return StringUtilsNew.ReplaceHTMLQuotes(collectionName);
        return this.getCollectionUrl();
    }

    private String collectionName;

    public void setCollectionColor(String color){
        collectionColor = color;
    }

     /**
     @return Color tag from the server. Only for calendars
     */
    public String getCollectionColor(){
        return collectionColor;
    }

    private String collectionColor;

    public boolean isReadOnly() {
        return isReadOnly;
    }

    private boolean isReadOnly;

    public WebDavServerCollection(String url, String name, String color, boolean isReadOnly){
        this.setCollectionUrl(url);
        this.setCollectionName(name);
        this.setCollectionColor(color);
        this.isReadOnly = isReadOnly;
    }

    public WebDavServerCollection(WebDavServerCollection original){
        // The name is read through the getter, so copying a nameless collection stores the url
        // text as the copy's name, with HTML quotes already replaced.
        this(original.collectionUrl, original.getCollectionName(), original.getCollectionColor(), original.isReadOnly());
    }

    public boolean IsValid()
    {
        // Checks the raw field, not the getter, because the getter never returns an empty value.
        if (!StringUtilsNew.IsNullOrEmpty(this.collectionUrl))
        {
            return true;
        }
        return false;
    }

    public void overrideCollectionName(String collectionNameORSummary)
    {
        // Null or empty input keeps the current name, so this cannot clear it.
        if (!StringUtilsNew.IsNullOrEmpty(collectionNameORSummary))
        {
            this.collectionName = collectionNameORSummary;
        }
    }

    @Override
    public int hashCode() {
        //the url is checked
        return this.getCollectionUrl() != null ? this.getCollectionUrl().hashCode() : 0;
    }



    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WebDavServerCollection))
        {
            return false;
        }

        if (o == this)
            return true;

        WebDavServerCollection collection2 = (WebDavServerCollection)o;
        // Compared through the getter, so two collections with empty urls both report the
        // placeholder and are equal.
        return StringUtilsNew.EqualsIgnoreNull(this.getCollectionUrl(), collection2.getCollectionUrl());
    }
}
