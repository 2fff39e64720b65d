package com.priberio.decode.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's own pages (support library, so they can show support dialogs).
 */
public class BaseActivity extends AppCompatActivity {
}
