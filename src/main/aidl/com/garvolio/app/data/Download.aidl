package com.garvolio.app.data;

parcelable Download;
