package com.norbedex.english.ui.fragment
