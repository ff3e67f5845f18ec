// Stand-in for the Midas billing SDK, which can't be had here: a game currency purchase.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
