// Stands in for the Bestpay client-lite library's PayAction (com.chinatelecom.bestpayclientlite.jar).
// Billing is not reachable: the intent opens the BestpayActivity stand-in, which answers unpaid.
package com.chinatelecom.bestpayclientlite.jar;

import android.content.Context;
import android.content.Intent;

public class PayAction {

	/** The 14 OrderInfo values, as a String[] extra of the intent. */
	public static final String EXTRA_ORDER = "orderinfo";

	/** An explicit intent for BestpayActivity; rawId (the real library's plug-in) is not used. */
	public Intent getIntent(OrderInfo order, int rawId, Context context) {
		Intent intent = new Intent(context, BestpayActivity.class);
		intent.putExtra(EXTRA_ORDER, order.values);
		return intent;
	}
}
