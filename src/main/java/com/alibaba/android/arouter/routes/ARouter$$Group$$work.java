/*
 * Registers the four activity routes of the "work" group into ARouter's atlas. Three of them open
 * screens from home.view and one opens a screen from comic.view, all under one group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytetro.cytetro.comic.view.ComicDetailActivity;
import com.cytetro.cytetro.home.view.GroupBuyDetailActivity;
import com.cytetro.cytetro.home.view.ModifyWorkActivity;
import com.cytetro.cytetro.home.view.WorksDetailActivity;

import java.util.Map;

/** ARouter's route group "work", as arouter-compiler generates it from the screens' routes (RouterConstant). */
public class ARouter$$Group$$work implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/work/detail", RouteMeta.build(RouteType.ACTIVITY, WorksDetailActivity.class, "/work/detail", "work", null, -1, -2147483648));
    atlas.put("/work/comic/detail", RouteMeta.build(RouteType.ACTIVITY, ComicDetailActivity.class, "/work/comic/detail", "work", null, -1, -2147483648));
    // Keys are compared as exact strings, so the capital B in "/work/groupBuy/detail" must match
    // in every navigation call.
    atlas.put("/work/groupBuy/detail", RouteMeta.build(RouteType.ACTIVITY, GroupBuyDetailActivity.class, "/work/groupBuy/detail", "work", null, -1, -2147483648));
    atlas.put("/work/change", RouteMeta.build(RouteType.ACTIVITY, ModifyWorkActivity.class, "/work/change", "work", null, -1, -2147483648));
  }
}
