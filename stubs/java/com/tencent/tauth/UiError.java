// Stand-in for the QQ sign-in SDK's error: this app reads none of its members.
package com.tencent.tauth;

public class UiError {
}
