package com.norbelor.launcher.features.account;

import unnamed.AccountProfileActivity;

/**
 * The signed-in user's profile page (AccountProfileActivity), opened after a sign-in.
 */
public class ProfileActivity extends AccountProfileActivity {
}
