/*
 * Copies the "work_id" extra of the launching Intent into WorksDetailActivity.work_id when
 * ARouter.inject runs with the activity as target.
 */
package com.cytetro.cytetro.home.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** ARouter's injector of WorksDetailActivity's extras (ARouter.inject), as arouter-compiler generates it. */
public class WorksDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    WorksDetailActivity substitute = (WorksDetailActivity)target;
    // With no extras the field is left as it is. With extras that lack "work_id", getString
    // returns the field's own current value as the default, so nothing is overwritten.
    substitute.work_id = substitute.getIntent().getExtras() == null ? substitute.work_id : substitute.getIntent().getExtras().getString("work_id", substitute.work_id);
  }
}
