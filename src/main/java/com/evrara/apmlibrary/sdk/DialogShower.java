package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog_fragment.SdkConnectionDialog;
import com.evrara.apmlibrary.views.apm.APMBadge;

class DialogShower implements Runnable {
    final APMConnectControllerImpl owner;
    final int badgeType;
    DialogShower(APMConnectControllerImpl owner, int badgeType) {
        this.owner = owner;
        this.badgeType = badgeType;
    }

    @Override
    public void run()
    {
        // Each run replaces the owner's dialog with a new one. The badge is passed in only when
        // found, but badge type and dismiss listener are always set before showing.
        owner.m_dialog = new SdkConnectionDialog();
        APMBadge apmb = owner.m_activity.getWindow().getDecorView().getRootView().findViewById(R.id.APMBadgeView);
        if(apmb != null)
            owner.m_dialog.setBadge(apmb);

        owner.m_dialog.setBadgeType(badgeType);
        owner.m_dialog.setDismissListener(owner);
        // Tagged with the dialog's simple class name in the activity's support fragment manager.
        owner.m_dialog.show(owner.m_activity.getSupportFragmentManager(), owner.m_dialog.getClass().getSimpleName());
    }
}
