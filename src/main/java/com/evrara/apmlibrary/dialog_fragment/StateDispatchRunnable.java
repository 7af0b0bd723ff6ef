/*
 * Maps the dialog's badgeType to a screen. Run compares badgeType against each value in turn and
 * calls one or two show methods on the dialog. The user and any extra data come from the shared
 * controller looked up through the dialog's activity. Type 2 also passes the controller's
 * generosity and gift, and type 3 its registered actions.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

// Opens the screen that matches the dialog's badge type
class StateDispatchRunnable implements Runnable{

    /**
     * Supplies both the badgeType read in run and the activity used for every controller lookup.
     */
    final SdkConnectionDialog dialog;

    StateDispatchRunnable(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }

    /**
     * Style 1 needs no login. Styles 2 to 10 need a non-null, connected controller user, else
     * nothing opens. Other badge types open nothing.
     */
    @Override
    public void run() {

        // Each branch tests badgeType for equality, so at most one runs. For types 2 to 10 the
        // user is null-checked before isConnected, so that call never receives a null user. The
        // controller is looked up again for each field read, and the same instance is assumed each
        // time.
        if(dialog.badgeType == 1)
            dialog.showSignupFragment();
        else if(dialog.badgeType == 2 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showGenerosityGift(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user, APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).generosity,
                    APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).gift);
        else if(dialog.badgeType == 3 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showManageGenerosityFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user, APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).registeredActions);
        else if(dialog.badgeType == 4 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showAccountFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        else if(dialog.badgeType == 5 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showEditAccountFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        else if(dialog.badgeType == 6 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showEarnsFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        else if(dialog.badgeType == 7 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected())
            dialog.showBurnsFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        else if(dialog.badgeType == 8 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected()){
            // Type 8 shows two screens in order, the account screen first and the gift list after
            // it.
            dialog.showAccountFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
            dialog.showGiftListFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        }else if(dialog.badgeType == 9 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected()){
            // Type 9 shows only the gift list, without the account screen that type 8 opens first.
            dialog.showGiftListFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        }else if(dialog.badgeType == 10 && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user != null && APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user.isConnected()){
            // Type 10 opens the password change screen for the connected user.
            dialog.showChangePasswordFragment(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user);
        }
    }
}
