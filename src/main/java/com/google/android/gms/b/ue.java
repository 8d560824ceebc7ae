package com.google.android.gms.b;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Chained setters: each stores the argument by reference, without copying, and returns this.
 */
@ud
public class ue
{
  /**
   * Starts as an empty object rather than null.
   */
  public JSONObject j = new JSONObject();
  @Nullable
  public String g;
  @Nullable
  public String f;
  @Nullable
  public Bundle a;
  @Nullable
  public Bundle b;
  @Nullable
  public Location d;
  @Nullable
  public vd e;
  @Nullable
  public List c = new ArrayList<>();
  public AdRequestInfoParcel h;
  public uw i;
  
  public ue a(String adUnitId)
  {
    this.g = adUnitId;
    return this;
  }
  
  public ue a(vd contentInfo)
  {
    this.e = contentInfo;
    return this;
  }
  
  public ue b(String contentUrl)
  {
    this.f = contentUrl;
    return this;
  }
  
  public ue a(Bundle extras)
  {
    this.b = extras;
    return this;
  }
  
  public ue a(JSONObject extrasJson)
  {
    this.j = extrasJson;
    return this;
  }
  
  public ue a(List keywords)
  {
    // A null argument first empties the list held until now, which may be one a caller passed in
    // earlier, and then leaves this field null; a second null finds nothing to empty.
    if (keywords == null && this.c != null) {
      this.c.clear();
    }
    this.c = keywords;
    return this;
  }
  
  public ue a(Location location)
  {
    this.d = location;
    return this;
  }
  
  public ue a(AdRequestInfoParcel requestInfo)
  {
    this.h = requestInfo;
    return this;
  }
  
  public ue a(uw targeting)
  {
    this.i = targeting;
    return this;
  }
  
  public ue b(Bundle testExtras)
  {
    this.a = testExtras;
    return this;
  }
}
