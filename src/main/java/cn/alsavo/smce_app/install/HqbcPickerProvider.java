/*
 * Declares a final provider subclass that adds nothing to BaseProvider.
 */
package cn.alsavo.smce_app.install;

import provider.BaseProvider;

public final class HqbcPickerProvider extends BaseProvider {
}
