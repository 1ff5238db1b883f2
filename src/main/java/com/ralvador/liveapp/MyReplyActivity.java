/*
 * A screen that adds nothing to BaseActivity's title lookup, request tagging or exit animation.
 */
package com.ralvador.liveapp;

public class MyReplyActivity extends BaseActivity {
}
