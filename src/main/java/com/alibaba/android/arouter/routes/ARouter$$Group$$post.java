/*
 * Registers the two activity routes of the "post" group into ARouter's atlas, reached through the
 * "post" entry in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytetro.cytetro.home.view.DynamicDetailActivity;
import com.cytetro.cytetro.home.view.ModifyAuthorSayActivity;

import java.util.Map;

/** ARouter's route group "post", as arouter-compiler generates it from the screens' routes (RouterConstant). */
public class ARouter$$Group$$post implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/post/detail", RouteMeta.build(RouteType.ACTIVITY, DynamicDetailActivity.class, "/post/detail", "post", null, -1, -2147483648));
    // Keys are matched as exact strings, so callers must use "/post/change" exactly.
    atlas.put("/post/change", RouteMeta.build(RouteType.ACTIVITY, ModifyAuthorSayActivity.class, "/post/change", "post", null, -1, -2147483648));
  }
}
