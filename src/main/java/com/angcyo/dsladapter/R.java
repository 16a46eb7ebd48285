package com.angcyo.dsladapter;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int empty_state_06 = 0x7f07016c;

    private drawable() {}
  }

  public static final class id {
    public static final int base_retry_button = 0x7f080099;

    public static final int base_text_view = 0x7f08009a;

    public static final int empty_view_tv = 0x7f0801c6;

    public static final int img_empty_view = 0x7f08027a;

    public static final int item_wrap_layout = 0x7f080325;

    public static final int lib_item_line_view = 0x7f0803aa;

    public static final int lib_tag_animator = 0x7f0803ab;

    public static final int lib_tag_dsl_adapter_item = 0x7f0803ac;

    public static final int lib_tag_dsl_item_decoration = 0x7f0803ad;

    public static final int lib_tag_dsl_view_holder = 0x7f0803ae;

    public static final int tag = 0x7f080688;

    public static final int text_view = 0x7f0806ac;

    private id() {}
  }

  public static final class layout {
    public static final int base_empty_item = 0x7f0b006b;

    public static final int base_empty_layout = 0x7f0b006c;

    public static final int base_error_layout = 0x7f0b006d;

    public static final int base_loading_layout = 0x7f0b006e;

    public static final int base_no_more_layout = 0x7f0b006f;

    public static final int item_base_state = 0x7f0b0189;

    private layout() {}
  }

  public static final class string {
    public static final int adapter_error = 0x7f10001c;

    public static final int adapter_loading = 0x7f10001d;

    public static final int adapter_no_data = 0x7f10001e;

    public static final int empty_view_hint = 0x7f1001aa;

    private string() {}
  }

  public static final class style {
    public static final int MultipleStatusView_Content = 0x7f11016a;

    private style() {}
  }
}
