package com.obsato.lib_api;

public final class R {

    private R() {}

}
