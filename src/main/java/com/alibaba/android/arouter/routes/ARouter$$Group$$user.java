/*
 * Registers the seven activity routes of the "user" group into ARouter's atlas, each path mapped
 * to the activity it opens. ARouter$$Root$$app lists "user" for this class, so all of these load
 * together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytetro.cytetro.home.view.DealDetailActivity;
import com.cytetro.cytetro.home.view.DealDetailListActivity;
import com.cytetro.cytetro.home.view.DrawChannelActivity;
import com.cytetro.cytetro.home.view.EarnManageActivity;
import com.cytetro.cytetro.home.view.OrderDetailActivity;
import com.cytetro.cytetro.home.view.RealNameAuthActivity;
import com.cytetro.cytetro.home.view.UserInfoActivity;

import java.util.Map;

/** ARouter's route group "user", as arouter-compiler generates it from the screens' routes (RouterConstant). */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/info", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/info", "user", null, -1, -2147483648));
    atlas.put("/user/earningmanagement", RouteMeta.build(RouteType.ACTIVITY, EarnManageActivity.class, "/user/earningmanagement", "user", null, -1, -2147483648));
    // Paths can have more than two segments. Only the first one, "user", matches the group
    // argument, and the whole string is the key. So "/user/deal_detail/list" and
    // "/user/transa/detail" are separate entries that cannot be reached by a prefix.
    atlas.put("/user/deal_detail/list", RouteMeta.build(RouteType.ACTIVITY, DealDetailListActivity.class, "/user/deal_detail/list", "user", null, -1, -2147483648));
    atlas.put("/user/transa/detail", RouteMeta.build(RouteType.ACTIVITY, DealDetailActivity.class, "/user/transa/detail", "user", null, -1, -2147483648));
    atlas.put("/user/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/user/order/detail", "user", null, -1, -2147483648));
    atlas.put("/user/draw_money/channel", RouteMeta.build(RouteType.ACTIVITY, DrawChannelActivity.class, "/user/draw_money/channel", "user", null, -1, -2147483648));
    atlas.put("/user/realname/registry", RouteMeta.build(RouteType.ACTIVITY, RealNameAuthActivity.class, "/user/realname/registry", "user", null, -1, -2147483648));
  }
}
