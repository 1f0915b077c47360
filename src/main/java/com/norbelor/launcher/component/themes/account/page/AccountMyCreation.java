package com.norbelor.launcher.component.themes.account.page;

public class AccountMyCreation extends android.app.Activity {
}
