// Stand-in for AddressSelector's city bean (com.smarttop.library).
package com.smarttop.library.bean;

public class City {
    public String name;
}
