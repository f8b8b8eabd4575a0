/* Stand-in for the QQ SDK's error report. */
package com.tencent.tauth;

public class UiError {
}
