package com.melnetec.models.filter_model.get_filters;

/**
 * Part of a filter, as FilterDetails holds it.
 */
public class FilterValue {
}
