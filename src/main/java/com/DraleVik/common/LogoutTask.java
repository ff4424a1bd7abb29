package com.DraleVik.common;

import com.DraleVik.core.JoyGameSdk;

final class LogoutTask implements Runnable {
    @Override
    public void run() {
        // MSG_LOGOUT with the "logout" payload carries the logout request.
        JoyGameSdk.getInstance().sendMessageWithObj(JoyGameSdk.MSG_LOGOUT, "logout");
    }
}
