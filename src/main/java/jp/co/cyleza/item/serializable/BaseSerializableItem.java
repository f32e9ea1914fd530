/*
 * Common Serializable parent for the plain data holders that extend it.
 */
package jp.co.cyleza.item.serializable;

import java.io.Serializable;

public class BaseSerializableItem implements Serializable {
}
