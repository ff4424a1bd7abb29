package com.DraleVik.common;

import com.DraleVik.core.JoyGameSdk;

final class LogoutTask implements Runnable {
    @Override
    public void run() {
        // Message 6 with the "logout" payload carries the logout request.
        JoyGameSdk.getInstance().sendMessageWithObj(6, "logout");
    }
}
