/*
 * Describes a function entry that can hold nested entries in gn_list and gz_list; the defaults
 * allow construction with no arguments.
 */
package com.zalrivik.user.model

import java.io.Serializable

data class FunctionEntity(
  var name: String = "",
  var id: String = "",
  var image_url: String = "",
  var drawable: Int = 0,
  var tool_drawable: Int = 0,
  var gn_list: MutableList<FunctionEntity> = ArrayList(),
  var gz_list: MutableList<FunctionEntity> = ArrayList(),
  var isZdy: Boolean = false
) : Serializable
