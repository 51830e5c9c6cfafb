/*
 * Declaration container that also hands back a Java Class through a().
 */
package kotlin.jvm.internal;

import reflect.KDeclarationContainer;

public interface d_2 extends KDeclarationContainer {

    Class a();
}
