// Stand-in for the AnyThink (TopOn) ad SDK's ATAdInfo: the ad passed to show/click/close callbacks
// (the SDK code reads none of its details).
package com.anythink.core.api;

public class ATAdInfo {
}
