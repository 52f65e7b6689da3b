/*
 * Empty class with no fields or methods; an instance holds no data.
 */
package com.elmelia.bean.app.jiaoping;

public class JPDetailListBean {

}
