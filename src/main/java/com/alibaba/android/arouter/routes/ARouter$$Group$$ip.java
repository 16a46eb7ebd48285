package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytetro.cytetro.home.view.IPDetailActivity;

import java.util.Map;

/** ARouter's route group "ip", as arouter-compiler generates it from the screens' routes (RouterConstant). */
public class ARouter$$Group$$ip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ip/detail", RouteMeta.build(RouteType.ACTIVITY, IPDetailActivity.class, "/ip/detail", "ip", null, -1, -2147483648));
  }
}
