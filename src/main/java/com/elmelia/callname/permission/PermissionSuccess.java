/*
 * Marks a method as the callback for a granted permission request, tagged with a requestCode and
 * kept at runtime.
 */
package com.elmelia.callname.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : 该注解用于标注权限成功的回调
 * </pre>
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSuccess {

    int requestCode();
}
