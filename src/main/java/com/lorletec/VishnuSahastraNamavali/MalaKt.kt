package com.lorletec.VishnuSahastraNamavali

/**
 * Interstitial ad unit id passed to InterstitialAd.load in Mala.loadAd.
 */
const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
