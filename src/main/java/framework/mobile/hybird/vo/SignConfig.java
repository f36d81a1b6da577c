package framework.mobile.hybird.vo;

import framework.mobile.base.model.MData;

import java.util.ArrayList;

/**
 * 签到配置，结果为配置项列表
 */
public class SignConfig extends MData<ArrayList<SignConfigItem>> {
}
