package com.norbedex.english.ui.fragment

/**
 * Bundle argument keys, private to this file, holding the question, catalog ID and task ID.
 */
private const val ARG_PARAM1 = "ques"
private const val ARG_CATALOG_ID = "catalog_id"
private const val ARG_TASK_ID = "task_id"
