/*
 * Screen that shows a fixed Chinese-language recharge service agreement with a back button that
 * closes it. The layout id, the binding and the agreement text are handed over through the
 * BaseActivity hooks that this class overrides. The binding field is set in initView and read in
 * initData, so initView has to run before initData.
 */
package com.norbedex.english.ui.mine;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;
import com.norbedex.english.databinding.ActivityChongZhiBinding;
import com.norbedex.english.ui.base.data.BaseActivity;

public class ChongZhiActivity extends BaseActivity {
    /**
     * Holds the "title" intent extra; getStringExtra returns null when the launching intent did
     * not put that key.
     */
    String title;
    /**
     * Set only in initView; stays null until then, so any earlier access throws
     * NullPointerException.
     */
    ActivityChongZhiBinding binding;
    /**
     * Only delegates to the superclass, so all setup comes from the overridden hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("title");
    }

    /**
     * The layout id returned here is the one whose generated binding class,
     * ActivityChongZhiBinding, initView casts to.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_chong_zhi;
    }

    @Override
    protected void initView(ViewDataBinding contentView) {
        // The cast holds only when the binding passed in was inflated from the layout returned by
        // initLayout; any other binding type throws ClassCastException.
        binding = (ActivityChongZhiBinding) contentView;
        // Finishing pops this activity, so the user returns to whichever screen started it; no
        // result is set for the caller.
        binding.ivBack.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void initData() {
        // The agreement is one hard-coded string concatenated from pieces rather than a string
        // resource, so it does not change with the device locale. Each "\n" + "\n" pair leaves an
        // empty line between paragraphs, which the TextView shows as written.
        binding.tvContent.setText("新概念随身工具版充值服务协议\n" +
                "\n" +
                "新概念随身工具版按照本协议的规定提供基干互联网的充值服务，为获得充值服务，服务使用人(以下称“用户”)同意本协议的全部条款并按照页面上的提示完成全部的充值程序。用户在进行充值程序过程中使用充值服务即表示用户完全接受本协议项下的全部条款。用户在使用新概念随身工具版提供的各项服务之前，应仔细阅读本服务协议，尤其是重点提示条款如用户不同意本充值用户协议及/或对其的修改，请停止使用新概念随身工具版提供的服务。本协议是《新概念随身工具版用户服务协议》\n" +
                "\n" +
                "的有效组成部分。本协议未涉及的，以《新概念随身工具版用户服务协议》为准。特别提示：末成年用户使用新概念随身工具版充值服务必须得到监护人的同意。请未成年人用户监护人切实履行其监护义务。\n" +
                "\n" +
                "1. 服务内容\n" +
                "\n" +
                "新概念随身工具版的充值系统提供多种第三方支付渠道的充值方式，包括但不限于支付宝、微信支付、 QQ\n" +
                "\n" +
                "钱包、银联、PayPal(仅对港、澳、台、海外用户开放）等不同的充值方式，具体充值方式根据用户自选需求及各投放渠道政策有所差异。用广使用该平台进行充值，可以为其使用的账号充值。\n" +
                "\n" +
                "2. 操作方法\n" +
                "\n" +
                "2.1 用户可以在此充值系统上自由选择具体的充值方式，并按相应页面提示的程序完成充值。\n" +
                "\n" +
                "2.2 用户使用各种充值方式进行充值后，应保留充值订单号或充值卡以作为今后发生问题核\n" +
                "\n" +
                "对依据凭证（用户就充值服务投诉，但未有充值卡或其他有效凭证佐证的，新概念随身工具版将不会作出补偿或赔偿）\n" +
                "\n" +
                "3.风险提示\n" +
                "\n" +
                "新概念随身工具版充值服务协议\n" +
                "\n" +
                "3. 风险提示\n" +
                "\n" +
                "3.1在使用充值方式时．用户务必仔细确认自己的账号并仔细选择相关操作选项。若因为用户自身输入账号错误操作不当或不了解充值计费方式等因素造成充错账号.错选充值种类等情形而损害自身权益的，新概念随身工具版将不会作补偿或赔偿\n" +
                "\n" +
                "3.2若用户以非法的方式或使用非新概念随身工具版所指定的充值方式讲行充值．新概念随身工具版不保证该充值顺利或者正确完成。若因此造成用户权益受损时新概念随身工具版不会作补偿或赔偿，新概念随身工具版同时保留随时终止该用户账号资格及使用各项充值服务的权利\n" +
                "\n" +
                "3.3用户不得通过新概念随身工具版充值进行任何违法犯罪活动．不得利用充值漏洞谋利•否则新概念随身工具版有权终止服务、追缴非法获利，情节严重的，依法移交司法机关\n" +
                "\n" +
                "4. 充值成功后\n" +
                "\n" +
                "充值成功后，充值所增加的账号内虚拟货币可由用户自由使用，用户充值成功，即完成在线交付，新概念随身工具版不提供退还或逆向兑换服务。\n" +
                "\n" +
                "5. 渠道商服务手续费用\n" +
                "\n" +
                "各充值方式对应的渠道商可能会按其标准制定相关充值渠道手续费用（可能会在充值操作页\n" +
                "\n" +
                "面或渠道商其他页面上提示），并在用户充值时收取。新概念随身工具版特此提醒：请用户务必注意各充值方式的渠道商服务手续费，并按自己的需求选取充值方式。\n" +
                "\n" +
                "6. 若因新概念随身工具版充值方式原因造成用户充值失实并经查证属实的，新概念随身工具版将根据用户充值情况作出变动措施：\n" +
                "\n" +
                "6.1 因充值方式原因，造成系统充值额小于用户实际充值额的，新概念随身工具版予以补齐差额；\n" +
                "\n" +
                "6.2 因充值方式原因，造成系统充值额大于用户实际充值额的，新概念随身工具版有权追回差额；\n" +
                "\n" +
                "6.3 因渠道商收取服务手续费用等原因造成系统充值额小于用户实际充值额的，不属于用户\n" +
                "\n" +
                "充值失实。\n" +
                "\n" +
                "7.服务变更、中断或终止\n" +
                "\n" +
                "7.1新概念随身工具版可以根据业务需求随时变更服务或更新本协议的条款，但应在相关的页面上及时提示修改内容。修改后的服务协议一旦在页面上公布即代替原来的服务协议。\n" +
                "\n" +
                "7.2 如因系统维护或升级的需要而需暂停网络充值服务，新概念随身工具版将尽可能事先进行通告。\n" +
                "\n" +
                "7.3 如发生下列任何一种情形，新概念随身工具版有权随时中断或终止向用户提供本协议项下的网络服务而无需通知用户：\n" +
                "\n" +
                "(a）用户提供的个人资料不真实；\n" +
                "\n" +
                "b）用户违反本协议中规定的使用规则。\n" +
                "\n" +
                "7.4 除前款所述情形外，新概念随身工具版同时保留在不事先通知用户的情况下随时中断或终止部分或全部网络充值服务的权利，对干充值服务的中断或终止市造成的损失，新概念随身工具版无需对用户或第三方承担责任。\n" +
                "\n" +
                "8．免责声明和损害赔偿\n" +
                "\n" +
                "8.1发生下列情况时，新概念随身工具版免于承担法律责任\n" +
                "\n" +
                "(a） 用户因使用第三方支付渠道充值过程中发生的相关争议；\n" +
                "\n" +
                "(b）由于用户将密码告知他人导致的用户财产损失；\n" +
                "\n" +
                "(c）因用户个人故意或重大过失，或本协议之外的第三方所造成的用户财产损失；\n" +
                "\n" +
                "(d)由不可抗力及不可预见的情势导致的各种情况和纠纷；不可抗力和不可预见情热包括：\n" +
                "\n" +
                "黑客攻击、电信部门技术调整导致重大影响、政府管制导致的暂时关闭、病毒侵袭。\n" +
                "\n" +
                "8.2用户同意保障和维护新概念随身工具版及其他用户的利益，如因用户违反有关法律、法规或本协议项下的条款而给新概念随身工具版或其他第三人造成损失，用广同意承担由此造成的损害赔偿责任。\n" +
                "\n" +
                "9. 其他\n" +
                "\n" +
                "9.1 本协议的订立、执行和解释及争议的解决均应适用中国法律。\n" +
                "\n" +
                "9.2 本协议的签署地点为河北省石家庄市长安区，若用户与新概念随身工具版发生争议的，双方同意将争议提交协议签署地有管辖权的人民法院诉讼解决。\n" +
                "\n" +
                "9.3 本协议项下所有的通知均可通过重要页面公告、电子邮件或常规的信件传送等方式讲\n" +
                "\n" +
                "行；该等通知于发送之日视为已送达收件人。");
    }
}
