// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
