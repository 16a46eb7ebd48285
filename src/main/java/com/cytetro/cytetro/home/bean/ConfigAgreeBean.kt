/*
 * Holds the app's configuration entries, each either a string or a nested SaleIntroBean,
 * OpenScreenBean or ProtocolBean, and passes them between Android components as a Parcelable.
 * writeToParcel writes every field in declaration order, and the secondary constructor reads them
 * back in exactly that order, so any field added, removed or moved must change both in the same
 * way. The CREATOR companion sends unparcelling to that constructor. Each nullable nested field is
 * written after an int flag, 0 for null and 1 for present.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * 配置项
 */
data class ConfigAgreeBean(
    val about_us: String,
    val ai: SaleIntroBean,
    val common_problem: String,
    val creator_guide: String,
    val credential: String,
    val money_make: String,
    val open_sale_intro: SaleIntroBean,
    val open_screen: OpenScreenBean,
    val original_statement: SaleIntroBean,
    val personal_collect: String,
    val privacy_policy: String,
    val privacy_protect_guide: ProtocolBean,
    val right_intro: SaleIntroBean,
    val rules_center: String,
    val sale_intro: SaleIntroBean,
    val settle: ProtocolBean,
    val software_permission: ProtocolBean,
    val tele_communication_auth: ProtocolBean,
    val third_collect: String,
    val tort_report: String,
    val user_agree: String,
    val withdraw_cash: String,
    val cancel_intro: ProtocolBean,
    val cancel_apply: String,
    //收益明细页
    val incoming_money: SaleIntroBean,
    val creator_join_notice_part_1: String,//加入创作者时说明part 1
    val creator_join_notice_part_2: SaleIntroBean,
    val third_cooprate_agree: ProtocolBean,
    //提现说明
    val withdraw_cash_rule: String,
    val rights_intro_h5: ProtocolBean? = null,
    val group_purchase_rights_intro_h5: ProtocolBean? = null,
    val cartoon_purchase_rights_intro_h5: ProtocolBean? = null,
    val deposit_rollback_notice: SaleIntroBean, //充值退款处理中页
    val waiting_confirm_money_intro: SaleIntroBean? = null,

    val pay_balance_overtime_intro: SaleIntroBean,
) : Parcelable {
    /**
     * Reads positionally with no field names, so it depends on writeToParcel's order.
     * parcelableCreator<SaleIntroBean>() finds SaleIntroBean's creator at runtime, while
     * ProtocolBean and OpenScreenBean use their CREATOR directly. All three read the nested object
     * inline, matching how writeToParcel writes it. Each readString()!! throws if the parcel holds
     * a null there. A flag of 0 yields null, and any other value reads the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        OpenScreenBean.CREATOR.createFromParcel(parcel),
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        ProtocolBean.CREATOR.createFromParcel(parcel),
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        parcel.readString()!!,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        ProtocolBean.CREATOR.createFromParcel(parcel),
        ProtocolBean.CREATOR.createFromParcel(parcel),
        ProtocolBean.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ProtocolBean.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        parcel.readString()!!,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        ProtocolBean.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ProtocolBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ProtocolBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ProtocolBean.CREATOR.createFromParcel(parcel),
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
        if (parcel.readInt() != 0) parcelableCreator<SaleIntroBean>().createFromParcel(parcel) else null,
        parcelableCreator<SaleIntroBean>().createFromParcel(parcel)
    )

    /**
     * Nested beans write themselves inline through their own writeToParcel, with no class name or
     * null marker. So each non-null nested field can only be read back by calling its creator
     * directly, at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(about_us)
        ai.writeToParcel(parcel, flags)
        parcel.writeString(common_problem)
        parcel.writeString(creator_guide)
        parcel.writeString(credential)
        parcel.writeString(money_make)
        open_sale_intro.writeToParcel(parcel, flags)
        open_screen.writeToParcel(parcel, flags)
        original_statement.writeToParcel(parcel, flags)
        parcel.writeString(personal_collect)
        parcel.writeString(privacy_policy)
        privacy_protect_guide.writeToParcel(parcel, flags)
        right_intro.writeToParcel(parcel, flags)
        parcel.writeString(rules_center)
        sale_intro.writeToParcel(parcel, flags)
        settle.writeToParcel(parcel, flags)
        software_permission.writeToParcel(parcel, flags)
        tele_communication_auth.writeToParcel(parcel, flags)
        parcel.writeString(third_collect)
        parcel.writeString(tort_report)
        parcel.writeString(user_agree)
        parcel.writeString(withdraw_cash)
        cancel_intro.writeToParcel(parcel, flags)
        parcel.writeString(cancel_apply)
        incoming_money.writeToParcel(parcel, flags)
        parcel.writeString(creator_join_notice_part_1)
        creator_join_notice_part_2.writeToParcel(parcel, flags)
        third_cooprate_agree.writeToParcel(parcel, flags)
        parcel.writeString(withdraw_cash_rule)
        // Worked example: if rights_intro_h5 is null, only the int 0 is written. The constructor
        // reads 0 and passes null, so the next value it reads is the flag for
        // group_purchase_rights_intro_h5.
        if (rights_intro_h5 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rights_intro_h5.writeToParcel(parcel, flags)
        }
        if (group_purchase_rights_intro_h5 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            group_purchase_rights_intro_h5.writeToParcel(parcel, flags)
        }
        if (cartoon_purchase_rights_intro_h5 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cartoon_purchase_rights_intro_h5.writeToParcel(parcel, flags)
        }
        // deposit_rollback_notice is non-null and sits between flagged fields without a flag of
        // its own. The reader therefore calls its creator directly at this point.
        deposit_rollback_notice.writeToParcel(parcel, flags)
        // The reader checks this flag with != 0 rather than == 0. Both treat 0 as null and 1 as
        // present, so the values written here still match.
        if (waiting_confirm_money_intro == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            waiting_confirm_money_intro.writeToParcel(parcel, flags)
        }
        pay_balance_overtime_intro.writeToParcel(parcel, flags)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable contract looks up when rebuilding this class.
     */
    companion object CREATOR : Parcelable.Creator<ConfigAgreeBean> {
        override fun createFromParcel(parcel: Parcel): ConfigAgreeBean {
            return ConfigAgreeBean(parcel)
        }

        /**
         * Gives the framework a null-filled array of the requested size when it unparcels arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<ConfigAgreeBean?> {
            return arrayOfNulls(size)
        }
    }

}
