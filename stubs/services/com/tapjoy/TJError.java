// Part of the Tapjoy stand-in (see TapjoyConnect).
package com.tapjoy;

public class TJError {
}
