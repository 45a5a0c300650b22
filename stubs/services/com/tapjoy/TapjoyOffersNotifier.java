// Part of the Tapjoy stand-in (see TapjoyConnect).
package com.tapjoy;

public interface TapjoyOffersNotifier {
	void getOffersResponse();

	void getOffersResponseFailed(String error);
}
