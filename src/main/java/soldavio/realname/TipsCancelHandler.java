package soldavio.realname;

import soldavio.core.SoldaVioGlobalConfig;

/**
 * After a successful real name: the screen closes (the whole host in the login and pay flows) and
 * the listener hears of the verified user.
 */
public final class TipsCancelHandler implements RealNameFragment.NextStepCallback {

    public final RealNameFragment fragment;

    public TipsCancelHandler(RealNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void proceed() {
        if (fragment.isLogin || fragment.isPay) {
            fragment.getActivity().finish();
        } else {
            fragment.fragmentPopBackStack();
        }
        if (RealNameFragment.listener != null) {
            RealNameFragment.listener.onVerified(SoldaVioGlobalConfig.getLoginInfo(fragment.getActivity()));
        }
    }
}
