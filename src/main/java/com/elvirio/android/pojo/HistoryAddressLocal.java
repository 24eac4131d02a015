/*
 * A serializable list of search strings; it starts empty, not null.
 */
package com.elvirio.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryAddressLocal implements Serializable {

	public List<String> search = new ArrayList<String>();
}
