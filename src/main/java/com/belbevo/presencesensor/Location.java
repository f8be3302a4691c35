/*
 * Represents a named place as a list of Wi-Fi network names plus a flag marking it as home.
 * PresenceData keeps these in a list, matches the connected network against them with
 * containsNetwork, and stores each one as JSON through Gson.
 */
package com.belbevo.PresenceSensor;

import java.util.ArrayList;
import java.util.Set;

public class Location {

    /**
     * Shared fallback that PresenceData.getLocation returns when no location lists the current
     * network; it has no networks and is not home.
     */
    static Location away;
    ArrayList<String> networks;
    String name;
    boolean isHome;


    static{
        away = new Location("Away");
    }

    public Location(String name){
        this.name = name;
        networks = new ArrayList<>();
        isHome = false;
    }

    public Location(String name, Set<String> networks, boolean isHome){
        this.name = name;
        this.networks = new ArrayList<>();
        this.networks.addAll(networks);
        this.isHome = isHome;
    }

    public boolean containsNetwork(String SSID){
        return networks.contains(SSID);
    }

    public void addNetwork(String SSID){
        networks.add(SSID);
    }

    public String getNetwork(int i){
        return networks.get(i);
    }

    public void removeAtPosition(int i){
        networks.remove(i);
    }

    public String getLocationName() {
        return name;
    }

    public int getNetworkCount() {
        return networks.size();
    }

    public String getName() {
        return name;
    }

    public boolean getIsHome(){
        return isHome;
    }

}
