// Part of the Tapjoy stand-in (see TapjoyConnect).
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
