// Local stand-in for two outside services the app calls, which can't be reached here:
// - Mapbox's geocoding server (plain HTTP): GET /geocoding/v5/mapbox.places/<query>.json answers
//   with the cities of city-timezones whose name starts with the query, most populous first.
// - The time-zone web service (HTTPS): POST /v1/timezone_with_dst with {latitude, longitude,
//   date "M-D-YYYY"} answers {"timezone": hours east of UTC at that place on that date}.
// Usage: node server.js <cert.pem> <key.pem>. Both listen on free ports of 127.0.0.1; the first
// line printed is {"geocoding": <port>, "timezone": <port>}.
const fs = require('fs');
const http = require('http');
const https = require('https');
const { cityMapping } = require('city-timezones');
const tzLookup = require('@photostructure/tz-lookup');

const countries = new Intl.DisplayNames(['en'], { type: 'region' });

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function geocode(query) {
  const prefix = query.toLowerCase();
  return cityMapping
    .filter((c) => c.city.toLowerCase().startsWith(prefix) || c.city_ascii.toLowerCase().startsWith(prefix))
    .sort((a, b) => b.pop - a.pop)
    .slice(0, 5)
    .map((c, i) => ({
      id: `place.${i}`,
      type: 'Feature',
      place_type: ['place'],
      text: c.city,
      place_name: [c.city, c.province, countries.of(c.iso2)].filter(Boolean).join(', '),
      center: [c.lng, c.lat],
      geometry: { type: 'Point', coordinates: [c.lng, c.lat] },
      properties: {},
    }));
}

const geocoding = http.createServer((req, res) => {
  const match = /^\/geocoding\/v5\/mapbox\.places\/([^/?]+)\.json/.exec(req.url);
  if (!match) return send(res, 404, { message: 'Not Found' });
  const query = decodeURIComponent(match[1]);
  send(res, 200, { type: 'FeatureCollection', query: query.split(/\s+/), features: geocode(query), attribution: 'city-timezones' });
});

// Hours east of UTC in force in the zone at noon UTC of that day, daylight saving included.
function offsetHours(zone, year, month, day) {
  const name = new Intl.DateTimeFormat('en-US', { timeZone: zone, timeZoneName: 'longOffset' })
    .formatToParts(new Date(Date.UTC(year, month - 1, day, 12)))
    .find((p) => p.type === 'timeZoneName').value;
  const m = /GMT([+-])(\d\d):(\d\d)/.exec(name);
  return m ? (m[1] === '-' ? -1 : 1) * (Number(m[2]) + Number(m[3]) / 60) : 0;
}

const timezone = https.createServer({ cert: fs.readFileSync(process.argv[2]), key: fs.readFileSync(process.argv[3]) }, (req, res) => {
  if (req.method !== 'POST' || !req.url.startsWith('/v1/timezone_with_dst')) return send(res, 404, { error: 'Not Found' });
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    try {
      const { latitude, longitude, date } = JSON.parse(body);
      const [month, day, year] = String(date).split('-').map(Number);
      if (![latitude, longitude, month, day, year].every(Number.isFinite) || month < 1 || month > 12) throw new Error('bad request');
      send(res, 200, { timezone: offsetHours(tzLookup(latitude, longitude), year, month, day) });
    } catch (e) {
      send(res, 400, { error: e.message });
    }
  });
});

geocoding.listen(0, '127.0.0.1', () => timezone.listen(0, '127.0.0.1', () => {
  console.log(JSON.stringify({ geocoding: geocoding.address().port, timezone: timezone.address().port }));
}));
