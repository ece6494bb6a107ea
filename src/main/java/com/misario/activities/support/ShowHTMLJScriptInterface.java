package com.misario.activities.support;

/**
 * Interface for showing HTML content.
 */
public interface ShowHTMLJScriptInterface {

    void showHTML(String html);
    String getLastHtml();
}
