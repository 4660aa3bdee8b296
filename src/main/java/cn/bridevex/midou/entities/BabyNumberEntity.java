/*
 * Declares an entity class with no fields, constructors or methods.
 */
package cn.bridevex.midou.entities;

public class BabyNumberEntity {
}
