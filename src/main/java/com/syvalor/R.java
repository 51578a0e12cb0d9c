package com.syvalor;

public final class R {
  private R() {}

  public static final class drawable {
    public static int assets_alipay = 2131165263;

    public static int assets_amex = 2131165264;

    public static int assets_ancv = 2131165265;

    public static int assets_applepay = 2131165266;

    public static int assets_bitcoin = 2131165267;

    public static int assets_cb = 2131165268;

    public static int assets_cheque = 2131165269;

    public static int assets_chequedejeuner = 2131165270;

    public static int assets_chequedetable = 2131165271;

    public static int assets_contactless = 2131165272;

    public static int assets_googlepay = 2131165273;

    public static int assets_mastercard = 2131165274;

    public static int assets_nocheque = 2131165275;

    public static int assets_settings = 2131165276;

    public static int assets_ticketrestaurant = 2131165277;

    public static int assets_unionpay = 2131165278;

    public static int assets_visa = 2131165279;

    public static int assets_wechatpay = 2131165280;

    public static int rn_edit_text_material = 2131165310;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131296260;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_background = 2131558401;

    public static int ic_launcher_foreground = 2131558402;

    public static int ic_launcher_round = 2131558403;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131623965;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131689479;

    private style() {}
  }
}
