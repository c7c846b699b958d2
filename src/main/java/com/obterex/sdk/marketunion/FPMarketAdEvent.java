/*
 * Event-name strings passed as the event argument of FPMarketUnion.sendEvent and handed unchanged
 * to each channel sender. With SOURCE retention the annotation itself is dropped at compile time,
 * so it only groups these constants, which are implicitly public, static and final.
 */
package com.obterex.sdk.marketunion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * orderPayed is the only value here that FPMarketUnion.sendEvent can drop on its own, when the ads
 * strategy is in use.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FPMarketAdEvent {

    /** 应用激活/登入游戏 */
    String EVENT_APP_ACTIVE = "appActive";
    /** 注册完成 */
    String EVENT_REGISTER = "onRegister";
    /** 角色 建立 */
    String EVENT_GAME_CREATE_ROLE = "onGameCreateRole";
    /** 角色 升级 */
    String EVENT_GAME_UPGRADE_ROLE = "onGameUpgradeRole";
    /** 进入商城 */
    String EVENT_ENTER_SHOP = "onEnterShop";
    /** 新手引导完成 */
    String EVENT_TUTORIAL_COMPLETE = "onTutorialComplete";
    /** 副本关卡开始 */
    String EVENT_LEVEL_START = "onLevelStart";
    /** 达到等级 */
    String EVENT_ACHIEVE_LEVEL = "onAchieveLevel";
    /** 进入游戏界面 */
    String EVENT_ENTER_GAME = "entergame";
    /** 游戏登入 */
    String EVENT_LOGIN = "onLogin";
    /** 支付完成 */
    String EVENT_ORDER_PAYED = "orderPayed";
    /** 使用道具 */
    String EVENT_USE_PROPS = "onUseProps";
    /** 虚拟资源流转 */
    String EVENT_VIRTUAL_RESOURCE_TRANSACTION = "onVirtualResourceTransaction";
    /** 完成关卡 */
    String EVENT_PASSKEY_GAME_CARD = "onPassKeyGameCard";
    /** vip 升级 */
    String EVENT_VIP_LEVEL_UP = "onVipLevelUp";
    /** 部队战力提升 */
    String EVENT_TROOP_POWER = "onTroopPower";
    /** 加入联盟 */
    String EVENT_JOIN_GROUP = "onJoinGroup";
    /** 创建联盟 */
    String EVENT_CREATE_GROUP = "onCreateGroup";
    /** 城市等级提升 */
    String EVENT_CITY_LEVEL_UP = "onCityLevelUp";
    /** 至少拥有 X 张 SSR 角色 */
    String EVENT_HAVE_AT_LEAST_X_SSR = "onHaveAtLeastXSSR";
    /** 废弃事件 */
    @Deprecated
    String PURCHASE = "PURCHASE";
}
