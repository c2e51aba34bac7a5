/*
 * Exposes UserWXPayEntryActivity's payment callback handling under this package unchanged.
 */
package net.rallavan.wxapi;

import net.duohuo.magappx.common.pay.wxapi.UserWXPayEntryActivity;

public class WXPayEntryActivity extends UserWXPayEntryActivity {

}
