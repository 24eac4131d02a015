// Stand-in for AgentWeb (com.just.agentweb), written for this project.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
