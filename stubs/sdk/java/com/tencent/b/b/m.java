// Stands in for com.tencent.b.b.m, an obfuscated class of a Tencent SDK (a cell scanner): only the
// members that com.tencent.b.b.l uses. Nothing creates an l or an m.
package com.tencent.b.b;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

class m {

	TelephonyManager b;
	final Object i = new Object();
	final List<NeighboringCellInfo> g = new ArrayList<NeighboringCellInfo>();

	static void access$8700(m owner, boolean flag) {
	}
}
