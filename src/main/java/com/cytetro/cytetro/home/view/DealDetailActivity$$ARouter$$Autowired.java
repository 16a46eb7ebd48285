/*
 * Copies the "trans_id" string extra of the target's intent into DealDetailActivity.trans_id. If
 * there are no extras or the key is absent, the field keeps its current value.
 */
package com.cytetro.cytetro.home.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** ARouter's injector of DealDetailActivity's extras (ARouter.inject), as arouter-compiler generates it. */
public class DealDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    DealDetailActivity substitute = (DealDetailActivity)target;
    substitute.trans_id = substitute.getIntent().getExtras() == null ? substitute.trans_id : substitute.getIntent().getExtras().getString("trans_id", substitute.trans_id);
  }
}
