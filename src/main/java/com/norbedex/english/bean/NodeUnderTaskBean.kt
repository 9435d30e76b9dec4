/*
 * Wraps a nullable list of Catalog entries as its only field.
 */
package com.norbedex.english.bean

data class NodeUnderTaskBean(
    val catalog: List<Catalog>?
)
